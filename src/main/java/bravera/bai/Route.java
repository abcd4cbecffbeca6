package bravera.bai;

import java.util.Vector;

import bravera.BlockRef;
import bravera.BlockRefList;
import bravera.Vertex3D;

/**
 * Holds one route. The lists start empty; right, left, roadStart and roadEnd stay null until their
 * setters run.
 */
public class Route
{
protected int             id;
protected int             unknown0;
protected BlockRefList    blocks;
protected float           unknown1;
protected float           unknown2;
protected RoadData        right;
protected RoadData        left;
/**
 * centralDistance holds boxed Float values and the other five lists are filled with Vertex3D.
 * RouteView shows all six as parallel table columns, but nothing here keeps their lengths equal.
 */
protected Vector          centralDistance;
protected Vector          centralLine;
protected Vector          xOrientation;
protected Vector          yOrientation;
protected Vector          zOrientation;
protected Vector          wOrientation;
protected RoadEnd         roadEnd;
protected RoadEnd         roadStart;

public
Route()
{
    super();
    blocks                = new BlockRefList();
    centralDistance       = new Vector();
    centralLine           = new Vector();
    xOrientation          = new Vector();
    yOrientation          = new Vector();
    zOrientation          = new Vector();
    wOrientation          = new Vector();
}

/**
 * Returns the id.
 * @return int
 */
public int getID()
{
    return id;
}

/**
 * Sets the id.
 * @param id The id to set
 */
public void setID(int id)
{
    this.id = id;
}

/**
 * Returns the unknown0.
 * @return int
 */
public int getUnknown0()
{
    return unknown0;
}

/**
 * Sets the unknown0.
 * @param unknown0 The unknown0 to set
 */
public void setUnknown0(int unknown0)
{
    this.unknown0 = unknown0;
}

/**
 * @return the blocks associated with route
 */
public BlockRefList getBlocks()
{
    // Returns the route's own list, not a copy, so edits made through it change this route.
    return blocks;
}

/**
 * Replaces the list object, and later addBlockRef calls append to this one. Passing null makes
 * them throw.
 */
public void setBlocks(BlockRefList vector)
{
    blocks = vector;
}

public void
addBlockRef(BlockRef r)
{
    blocks.add(r);
}

/**
 * Returns the unknown1.
 * @return float
 */
public float getUnknown1()
{
    return unknown1;
}

/**
 * Sets the unknown1.
 * @param unknown1 The unknown1 to set
 */
public void setUnknown1(float unknown1)
{
    this.unknown1 = unknown1;
}

/**
 * Returns the unknown2.
 * @return float
 */
public float getUnknown2()
{
    return unknown2;
}

/**
 * Sets the unknown2.
 * @param unknown2 The unknown2 to set
 */
public void setUnknown2(float unknown2)
{
    this.unknown2 = unknown2;
}

/**
 * Returns the roadEnd.
 * @return RoadEnd
 */
public RoadEnd getRoadEnd()
{
    return roadEnd;
}

/**
 * Sets the roadEnd.
 * @param roadEnd The roadEnd to set
 */
public void setRoadEnd(RoadEnd roadEnd)
{
    this.roadEnd = roadEnd;
}

/**
 * Returns the roadStart.
 * @return RoadEnd
 */
public RoadEnd getRoadStart()
{
    return roadStart;
}

/**
 * Sets the roadStart.
 * @param roadStart The roadStart to set
 */
public void setRoadStart(RoadEnd roadStart)
{
    this.roadStart = roadStart;
}

/**
 * Returns the centralDistance.
 * @return Vector
 */
public Vector getCentralDistances()
{
    return centralDistance;
}

public void
addCentralDistance(float f)
{
    // Boxed so it fits the raw Vector; readers must unbox a Float.
    centralDistance.add(new Float(f));
}

/**
 * Returns the centralLine.
 * @return Vector
 */
public Vector getCentralLine()
{
    return centralLine;
}

public void
addCentralVertex(Vertex3D v)
{
    centralLine.add(v);
}

/**
 * Returns the xOrientation.
 * @return Vector
 */
public Vector getXOrientation()
{
    return xOrientation;
}

public void
addXOrientationVertex(Vertex3D v)
{
    xOrientation.add(v);
}

/**
 * Returns the yOrientation.
 * @return Vector
 */
public Vector getYOrientation()
{
    return yOrientation;
}

public void
addYOrientationVertex(Vertex3D v)
{
    yOrientation.add(v);
}

/**
 * Returns the zOrientation.
 * @return Vector
 */
public Vector getZOrientation()
{
    return zOrientation;
}

public void
addZOrientationVertex(Vertex3D v)
{
    zOrientation.add(v);
}

/**
 * Returns the wOrientation.
 * @return Vector
 */
public Vector getWOrientation()
{
    return wOrientation;
}

public void
addWOrientationVertex(Vertex3D v)
{
    wOrientation.add(v);
}

/**
 * Returns the right.
 * @return RoadData
 */
public RoadData getRight()
{
    return right;
}

/**
 * Sets the right.
 * @param right The right to set
 */
public void setRight(RoadData right)
{
    this.right = right;
}

/**
 * Returns the left.
 * @return RoadData
 */
public RoadData getLeft()
{
    return left;
}

/**
 * Sets the left.
 * @param left The left to set
 */
public void setLeft(RoadData left)
{
    this.left = left;
}

}
