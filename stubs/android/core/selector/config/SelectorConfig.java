package core.selector.config;

/**
 * Stand-in for the zlylib file selector's settings (served by no registry here; the package is the one
 * the app imports), written from the app's caller (FileJsObject).
 */
public class SelectorConfig {

    private static final SelectorConfig INSTANCE = new SelectorConfig();

    private boolean multiple;
    private int maxCount = 1;
    private int requestCode;

    public static SelectorConfig getInstance() {
        return INSTANCE;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** 0: files (the only mode the selector has). */
    public void setSelectMode(int selectMode) {
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
