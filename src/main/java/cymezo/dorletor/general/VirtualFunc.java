package cymezo.dorletor.general;

/**
 * Marks a pay plugin that offers functions of its own beyond paying.
 */
public interface VirtualFunc {
}
