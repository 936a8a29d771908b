package app.graph.ui;

/**
 * A function that is applied to a node, given a second node and a value,
 * and returns a result.
 */
public interface NodeFunction {
   /**
    * Apply this function.
    * 
    * @param first
    *           the first node argument
    * @param value
    *           the value argument
    * @param port
    *           the node to which this function will be applied
    */
   public Object apply(Port first, Object value, Port port);

}
