package app.graph.ui;

class DefaultPathCalculator implements bb {
}
