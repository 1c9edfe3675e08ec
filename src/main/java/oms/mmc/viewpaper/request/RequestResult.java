package oms.mmc.viewpaper.request;

/** A guide request's answer: status 1 with the content, or 0 on failure. */
public class RequestResult {

    private final int status;
    private final String content;

    public RequestResult(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
