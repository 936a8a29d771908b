package F.reflect;

public class Graph extends app.reflect.Graph {
}
