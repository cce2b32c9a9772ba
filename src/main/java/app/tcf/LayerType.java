package app.tcf;

/**
 * Represents the available TCF layers, each with its integer level.
 */
public enum LayerType {

    /**
     * Levels start at 1 and are fixed per constant, not taken from ordinal.
     */
    FIRST_LAYER(1),

    SECOND_LAYER(2);

    private final int level;

    LayerType(int level) {
        this.level = level;
    }

    /**
     * Returns the integer level of this layer.
     */
    public final int getLevel() {
        return level;
    }
}
