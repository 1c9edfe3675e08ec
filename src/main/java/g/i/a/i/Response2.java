package g.i.a.i;

/**
 * The app's response wrapper: the okgo response with its body under the name body and its
 * HTTP status as code() (-1 when no answer came).
 */
public class Response2<T> extends a<T> {

    public T body;

    public Response2(a<T> response) {
        if (response != null) {
            this.a = response.a;
            this.b = response.b;
            this.c = response.c;
            this.d = response.d;
            this.body = response.a;
        }
    }

    public int code() {
        return a();
    }
}
