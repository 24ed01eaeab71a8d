package c.b.b.a.a;

/** Stand-in for the ads SDK's ad request and its builder (e.a_2), which carry nothing here. */
public class e {

    public static class a_2 {
        /** Builds the request. */
        public e a() {
            return new e();
        }
    }
}
