// Stand-in for the WiEngine 2D engine: it keeps what the wallpaper sets and renders nothing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the scene graph. Its position is where its anchor point (a fraction of its size) stands
 * in the parent's space; its own space starts at its lower left corner.
 */
public class Node {
    private final List<Node> children = new ArrayList<Node>();
    private final List<Action> actions = new ArrayList<Action>();
    private Node parent;
    private int z;
    private int tag = -1;
    private float x, y, scale = 1, rotation;
    private float anchorX = 0.5f, anchorY = 0.5f;
    private boolean visible = true;
    protected float width, height;

    public void addChild(Node child) {
        addChild(child, 0, -1);
    }

    /** Children stay in z order; among equal z, in the order they were added. */
    public void addChild(Node child, int z, int tag) {
        child.parent = this;
        child.z = z;
        child.tag = tag;
        int i = 0;
        while (i < children.size() && children.get(i).z <= z) {
            i++;
        }
        children.add(i, child);
    }

    public Node getChild(int tag) {
        for (Node child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void runAction(Action action) {
        actions.add(action);
    }

    /** Stops and drops the running actions that carry this tag. */
    public void stopAction(int tag) {
        for (int i = actions.size() - 1; i >= 0; i--) {
            if (actions.get(i).getTag() == tag) {
                actions.remove(i);
            }
        }
    }

    public WYRect getBoundingBoxRelativeToParent() {
        float w = width * scale;
        float h = height * scale;
        return new WYRect(x - anchorX * w, y - anchorY * h, w, h);
    }

    /** The touch in GL coordinates, taken through the parents into this node's space. */
    public WYPoint convertTouchToNodeSpace(MotionEvent event) {
        WYPoint p = parent == null ? Director.getInstance().convertToGL(event.getX(), event.getY())
                : parent.convertTouchToNodeSpace(event);
        return new WYPoint((p.x - x) / scale + anchorX * width, (p.y - y) / scale + anchorY * height);
    }
}
