/*
 * Loads and saves a file that is a plain sequence of instance components with nothing before,
 * between or after them. Reading calls INSTComponent.getInstance on the stream until no bytes
 * remain available, adding each result to the list. Writing calls each component's write in list
 * order. append reads another file into the same list, and an optional progress window tracks
 * bytes consumed.
 */
package bravera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class INSTFile {
  protected INSTList components = new INSTList();
  protected ProgressWindow monitor;
  
  public INSTFile() {
  }
  
  // Constructor for loading an INST file
  public INSTFile(String file, ProgressWindow monitor) throws Exception {
    this.monitor = monitor;
    // The monitor is stored before reading because readComponents checks it.
    read(file, false);
  }

  public void append(String file) throws Exception {
    read(file, true);
  }

  /**
   * A missing file is rethrown as a plain Exception naming the path; other failures are printed
   * and rethrown. The stream is closed in either case, and components parsed before a failure stay
   * in the list.
   */
  protected void read(String file, boolean append) throws Exception { 
    try {
      debug("Reading INST file...\n"); 
      File sourceFile = new File(file);
      FileInputStream in = new FileInputStream(sourceFile);
      debug("Reading components:\n");
      try {
        readComponents(in);
      } finally {
        in.close();
      }
    } catch (FileNotFoundException e) {
      throw new Exception("File not found. (" + file + ")");
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  protected void readComponents(InputStream in) throws IOException {
    INSTComponent component;
    long sizeProgress   = 0;
    // For a FileInputStream, available() reports the bytes left, which is used as the total for
    // the progress range.
    long size           = in.available();

    if (monitor != null) {
      monitor.setMinimum(0);
      monitor.setMaximum((int) size);
      monitor.setProgress(0);
      monitor.setNote("Reading components");
    }

    while (in.available() > 0) {
      component = INSTComponent.getInstance(in);
      components.add(component);
      
      debug(".");
      if (monitor != null) {
        // Progress is the number of bytes consumed so far; size 1000 with 600 still available
        // shows 400.
        sizeProgress = size - in.available();
        monitor.setProgress((int) sizeProgress);
      }

    }
    
    debug("\n");
  }

  public void write(String file) throws IOException {
    File destinationFile = new File(file);
    write(destinationFile);
  }

  /**
   * The stream is closed even if a component's write throws, which can leave a partly written
   * file.
   */
  public void write(File file) throws IOException {
    FileOutputStream out = new FileOutputStream(file);
    try {
      write(out);
    } finally {
      out.close();
    }
  }
  
  public void write(OutputStream out) throws IOException {
    writeComponents(out);
  }

  protected void writeComponents(OutputStream out) throws IOException {
    for (int i = 0; i < components.size(); i++) {
      INSTComponent component = components.componentAt(i);
      component.write(out);
    }
  }
  
  /**
   * Stores the given list itself, so later edits to that list change what write emits.
   */
  public void setComponents(INSTList instList) {
    components = instList;
  }
  
  public INSTList getComponents() {
    return components;
  }
  
  /**
   * Debug output goes straight to standard output.
   */
  protected void debug(String s) {
    System.out.print(s);
  }
}
