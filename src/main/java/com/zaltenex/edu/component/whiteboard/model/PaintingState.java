/*
 * Mutable value made of an active flag and a painting tool, compared by both fields. update copies
 * another state in only when it differs and returns whether anything changed, so callers can skip
 * work when nothing did.
 */
package com.zaltenex.edu.component.whiteboard.model;

public class PaintingState {
    private boolean active;
    private PaintingTool tool;

    public PaintingState(boolean active, PaintingTool tool) {
        this.active = active;
        this.tool = tool;
    }

    public PaintingTool getTool() {
        return tool;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a PaintingState.
        if (o == null || o.getClass() != PaintingState.class) return false;
        PaintingState that = (PaintingState) o;
        if (active != that.active) return false;
        return tool == that.tool;
    }

    @Override
    public int hashCode() {
        int result = (active ? 1 : 0);
        result = 31 * result + (tool != null ? tool.hashCode() : 0);
        return result;
    }

    /**
     * state must not be null, because equals then returns false and state.active is read.
     */
    public boolean update(PaintingState state) {
        if (this.equals(state)) {
            return false;
        }

        active = state.active;
        tool = state.tool;
        return true;
    }
}
