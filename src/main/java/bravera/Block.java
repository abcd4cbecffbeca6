package bravera;

public class Block
{
  //
  // Static fields
  //

  // block type
  public static final int
    TYPE_BIT0 = 1 << 0,
    TYPE_BIT1 = 1 << 1,
    TYPE_BIT2 = 1 << 2,
    TYPE_BIT3 = 1 << 3,
    TYPE_BIT4 = 1 << 4,
    TYPE_BIT5 = 1 << 5,
    TYPE_BIT6 = 1 << 6,
    TYPE_BIT7 = 1 << 7,

    TYPE_SUB = TYPE_BIT1,
    TYPE_PLAIN = TYPE_BIT2,
    TYPE_ROAD = TYPE_BIT3,
    TYPE_CROSSING = TYPE_BIT4,
    TYPE_INST = TYPE_BIT7;
    
   /**
    * Indexed by bit position, so TYPE_NAME[3] describes TYPE_ROAD (1 << 3).
    */
   public final static String[]
     TYPE_NAME = {"Bit 0: Unknown", "Bit 1: Subterrainean", "Bit 2: Plain", "Bit 3: Road", "Bit 4: Intersection",
     "Bit 5: Unknown", "Bit 6: Unknown", "Bit 7: INST?"};

  
  //
  // Fields
  //

  protected PerimeterList perimeter = new PerimeterList();

  protected BlockAttributeList attributes = new BlockAttributeList();
  
  /**
   * New blocks start as plain.
   */
  protected int type = TYPE_PLAIN;
  
  protected int unknown = 0;

  protected INSTList instList = new INSTList();


  //
  // Methods
  //

  /**
   * Gets the perimeter
   */
  public PerimeterList getPerimeter()
  {
    return perimeter;
  }


  /**
   * Gets the attributes
   */
  public BlockAttributeList getAttributes()
  {
    return attributes;
  }


  /**
   * Adds a vertex.
   */
  public void addVertex (PerimeterVertex v)
  {
    perimeter.add(v);
  }


  /**
   * Adds an attribute
   */
  public void addAttribute (BlockAttribute a)
  {
    attributes.add(a);
  }


  /**
   * Sets a bit in the type field
   */
  public void setType (int bit, boolean value)
  {
    // bit is a mask, not a position: pass TYPE_ROAD (8), not 3. All other bits are kept.
    if (value) type |= bit;
    else type &= ~bit;
  }


  /**
   * Sets the type field
   */
  public void setType (int type)
  {
    // Replaces every bit at once, unlike the two-argument form.
    this.type = type;
  }


  /**
   * Gets the type
   */
  public int getType ()
  {
    return type;
  }


  /**
   * @return     boolean if this block is of the given type
   * @param bits the bits to test
   */
  public boolean isType (int bits)
  {
    // True if any of the given bits is set, so isType(TYPE_ROAD | TYPE_CROSSING) matches either
    // one; 0 always gives false.
    return (type & bits) != 0;
  }
  
  /**
   * Set the four byte unknown value 
   */
  public void setUnknown (int value) {
    unknown = value;
  }
  
  
  /**
   * Get the four byte unknown value 
   */
  public int getUnknown () {
    return unknown;
  }
  

  /**
   * Sets the INST list
   */
  public void setINSTList (INSTList l)
  {
    instList = l;
  }


  /**
   * Gets the INST list
   */
  public INSTList getINSTList()
  {
    return instList;
  }
  
  /**
   * Block as string
   */
  public String toString()
  {
    return "";
  }
}
