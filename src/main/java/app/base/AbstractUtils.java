package app.base;

public abstract class AbstractUtils {
}
