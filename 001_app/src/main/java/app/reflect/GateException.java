package app.reflect;

public class GateException extends RuntimeException {
}
