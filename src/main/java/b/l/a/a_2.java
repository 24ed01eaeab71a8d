package b.l.a;

/** Name join: a FragmentTransaction begun on the given fragment manager. */
public class a_2 extends r {

    public a_2(k manager) {
        super(manager.manager.beginTransaction());
    }
}
