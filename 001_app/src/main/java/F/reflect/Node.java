package F.reflect;

public class Node extends app.reflect.Node {
}
