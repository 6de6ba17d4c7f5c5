package _sg.callback;

public interface Task {
    void execute();
}
