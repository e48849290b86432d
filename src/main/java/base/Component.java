package base;

/** Marks a shared service object that is created once and handed out by its owner. */
public interface Component {
}
