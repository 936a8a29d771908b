package app.base;

public interface GraphListener {
}
