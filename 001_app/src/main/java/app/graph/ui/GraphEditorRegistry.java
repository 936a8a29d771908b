package app.graph.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages named {@link EditorSession}s. Each session holds a set of handler
 * instances that are looked up by their handler type.<br>
 * The registry has a default session named &quot;DEFAULT&quot; that uses a
 * {@link DefaultBendHandler} and a {@link DefaultPathCalculator}.
 * A client can add other sessions by calling {@link #addSession(String, Map)}.
 */
public final class GraphEditorRegistry
{
  /**
   * Kept outside the sessions map, so it is neither returned by getHandler nor listed in
   * getSessionNames, and it cannot be removed.
   */
  private final EditorSession defaultSession;
  Map sessions;
  Set sessionNames;

  private GraphEditorRegistry()
  {
    this.defaultSession = new EditorSession("DEFAULT");
    defaultSession.bendHandler = new DefaultBendHandler();
    defaultSession.pathCalculator = new DefaultPathCalculator();
    this.sessions = new HashMap();
    // A read-only live view of the map's keys. Later adds and removes show up in it, and callers
    // cannot change sessions through it.
    this.sessionNames = Collections.unmodifiableSet(sessions.keySet());
  }

  GraphEditorRegistry(Placeholder unused)
  {
    this();
  }

  /**
   * Creates and returns a default bend handler and a default path calculator
   * as map with the handler type as key and the instance as value.
   *
   * @return The created handlers keyed by their handler type.
   */
  public Map createHandlers()
  {
    // Each call builds fresh instances in a new mutable map. It holds exactly the two entries
    // addSession requires, so it can be passed there directly.
    Map map = new HashMap();

    map.put(BendHandler.class, new DefaultBendHandler());
    map.put(PathCalculator.class,
            new DefaultPathCalculator());

    return map;
  }

  /**
   * Adds the new session according to the name and the map of handlers to the
   * registry.  This operation will throw an exception if the bend
   * handler or the path calculator is missing.
   *
   * @param name The name of the newly added session.
   * @param map The map of class instances are the index and the handler
   * instances are the values.
   */
  public void addSession(String name, Map map)
  {
    // Lookups match the exact class key only. A handler missing from the map leaves its field
    // null, and only the path calculator and bend handler are mandatory.
    EditorSession s = new EditorSession(name);
    s.f3Handler =
      (f3)map.get(f3.class);
    s.yGHandler =
      (yG)map.get(yG.class);
    s.dHandler =
      (d)map.get(d.class);
    s.fkHandler =
      (fk)map.get(fk.class);
    s.ydHandler =
      (yd)map.get(yd.class);

    s.pathCalculator =
      (PathCalculator)map.get(PathCalculator.class);
    s.gnHandler =
      (Gn)map.get(Gn.class);
    s.ftHandler =
      (ft)map.get(ft.class);
    s.tKHandler =
      (tK)map.get(tK.class);
    s.gqHandler =
      (GQ)map.get(GQ.class);
    s.bendHandler = (BendHandler)map.get(BendHandler.class);

    s.ssHandler =
      (ss)map.get(ss.class);
    s.clHandler =
      (CL)map.get(CL.class);
    s.attachListener =
      (AttachListener)map.get(AttachListener.class);
    s.yHandler =
      (y)map.get(y.class);

    s.sOHandler =
      (sO)map.get(sO.class);
    s.takeHandlers(map);

    // Both checks run after all lookups. On failure nothing is stored, and an existing session
    // under the same name is kept.
    if (s.pathCalculator == null) {
      throw new IllegalArgumentException("Need PathCalculator instance!");
    }

    if(s.bendHandler == null) {
      throw new IllegalArgumentException("Need BendHandler instance!");
    }

    // A session already registered under this name is replaced.
    this.sessions.put(name, s);
  }

  /**
   * Returns the handler of the type whose class returned by <code>type</code>
   * of the special session whose name returned by <code>name</code>.
   *
   * @param name The name of the wanted session.
   * @param type The class of the special handler.
   * @return The special handler or <code>null</code> if there
   * isn't any session of this name or any handler of this type.
   */
  public Object getHandler(String name, Class type)
  {
    final EditorSession s =
      (EditorSession)this.sessions.get(name);
    Object result = null;
    if (s == null) {
      return null;
    }

    // Class identity, not assignability, selects the field. Any other type, including a subtype of
    // a listed one, yields null.
    if (type == f3.class)
    {
      result = s.f3Handler;
    }

    else if (type == yG.class)
    {
      result = s.yGHandler;
    }

    else if (type == d.class)
    {
      result = s.dHandler;
    }

    else if (type == fk.class)
    {
      result = s.fkHandler;
    }

    else if (type == yd.class)
    {
      result = s.ydHandler;
    }

    else if (type == PathCalculator.class)
    {
      result = s.pathCalculator;
    }

    else if (type == Gn.class)
    {
      result = s.gnHandler;
    }

    else if (type == ft.class)
    {
      result = s.ftHandler;
    }

    else if (type == tK.class)
    {
      result = s.tKHandler;
    }

    else if (type == GQ.class) {
      result = s.gqHandler;
    }

    else if (type == BendHandler.class)
    {
      result = s.bendHandler;
    }

    else if (type == ss.class)
    {
      result = s.ssHandler;
    }

    else if (type == CL.class) {
      result = s.clHandler;
    }

    else if (type == AttachListener.class) {
      result = s.attachListener;
    }

    else if (type == y.class)
    {
      result = s.yHandler;
    }

    else if (type == sO.class) {
      result = s.sOHandler;
    }

    return result;
  }

  /**
   * As getHandler; the edge painter is the session's painter, else its bends painter.
   */
  public Object get(String name, Class type)
  {
    EditorSession s = (EditorSession)sessions.get(name);
    if (type != EdgePainter.class || s == null)
    {
      return getHandler(name, type);
    }
    return s.painter != null ? s.painter : s.bendsPainter;
  }

  /**
   * Provides access to the default session.
   *
   * @return The default editor session.
   */
  EditorSession getDefaultSession()
  {
    return defaultSession;
  }

  /**
   * Attaches the special session whose name is returned by <code>name</code> to
   * the graph element <code>element</code>.<br>
   * If there is no session with this name an exception will be thrown. The name
   * &quot;DEFAULT&quot; attaches the default session unless a session of that name was added.
   *
   * @param element The graph element to which the special session should
   * be attached.
   * @param name The name of the special session which defines the handlers
   * installed on <code>element</code>.
   */
  public void attachSession(final GraphElement element, String name)
  {
    final EditorSession s =
      (EditorSession)this.sessions.getOrDefault(name, defaultSession.name.equals(name) ? defaultSession : null);
    if (s == null) {
      throw(new IllegalArgumentException());
    }

    // Attaching the session the element already has does nothing, so no attach callback and no
    // refresh run.
    if (GraphElement.getState(element) != s) {
      GraphElement.setState(element, s);
      // The state is set first, so the attach callback already sees the new session.
      if (GraphElement.getState(element).attachListener != null) {
        GraphElement.getState(element).attachListener.attach(element);
      }
      element.refresh();
    }
  }

  /**
   * Returns the names of all available sessions.
   * @return The available sessions.
   */
  public Set getSessionNames()
  {
    return sessionNames;
  }

  /**
   * Removes the session whose name is returned by <code>name</code>
   *
   * @param name The name of the special session which should be removed.
   */
  public void removeSession(String name)
  {
    // An unknown name is ignored.
    sessions.remove(name);
  }
}
