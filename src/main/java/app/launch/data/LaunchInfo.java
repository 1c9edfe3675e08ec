package app.launch.data;

/**
 * One launch guide: its image, and the action (ActionDispatcher's type) with its content that a
 * tap on the image starts.
 */
public class LaunchInfo {
    public int type;
    public String imgUrl;
    public int action;
    public String actionContent;
}
