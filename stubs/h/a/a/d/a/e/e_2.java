/*
 * Stand-in for Play in-app review (a review service, not rebuilt here), under the shrunk names the
 * score cards call. A review request succeeds with a ReviewInfo; launching the flow shows nothing
 * and completes at once, as the real flow may.
 */
package h.a.a.d.a.e;

// A task of the review service: i() tells whether it succeeded, g() gives its result; a(..) hears
// its completion and b(..) its failure, at once when it has already ended.
public class e_2 {

    public interface OnComplete {
        void onComplete(e_2 task);
    }

    private final Object result;

    private e_2(Object result) {
        this.result = result;
    }

    public static e_2 done(Object result) {
        return new e_2(result);
    }

    public boolean i() {
        return true;
    }

    public Object g() {
        return result;
    }

    public e_2 a(OnComplete listener) {
        listener.onComplete(this);
        return this;
    }

    public e_2 b(b_2 listener) {
        return this;
    }
}
