/*
 * Unchecked exception carrying only a message, thrown by the entity tree when an entity that
 * already has a parent is attached.
 */
package enginebase.objectentity;

public class MonteException extends RuntimeException {
    public MonteException(String message)
    {
        super(message);
    }
}
