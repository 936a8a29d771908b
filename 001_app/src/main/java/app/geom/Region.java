package app.geom;

public class Region {
}
