package rxhttp.wrapper.param;

/** Stand-in for rxhttp's Method (not served). */
public enum Method {
    GET, POST;

    public boolean isGet() {
        return this == GET;
    }

    public boolean isPost() {
        return this == POST;
    }
}
