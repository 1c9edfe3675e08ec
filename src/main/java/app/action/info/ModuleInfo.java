package app.action.info;

/**
 * A module that an action of type 110 starts: the screen's class name and the data handed to it.
 */
public class ModuleInfo {

    public String moduleName;
    public String data;
}
