package _sg.callback;

public interface Marker {
}
