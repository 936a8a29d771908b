package app.graph.ui;

/**
 * Factory that supplies handlers for tools and nodes.
 */
public abstract class ToolHandlerFactory {

   /**
    * The package-private constructor keeps subclasses inside this package.
    */
   ToolHandlerFactory() {
   }

   abstract Handler getHandler(Tool tool);

   abstract Handler getHandlerFor(Tool tool, Tool defaultTool);

   abstract Handler getHandlerAt(GraphNode node);

   abstract Handler getDefaultHandler();

}
