package app.ui;

import m3.m1_2;

public final class LabelFormatter extends A1.b_2 {
    public final int type;

    public LabelFormatter(int type) {
        this.type = type;
    }

    @Override // A1.b_2
    public final String a(float f) {
        // Every type formats the same way: the float's string form is passed through m1_2.G.
        switch (this.type) {
            case 1:
                return String.valueOf(m1_2.G(String.valueOf(f)));
            case 2:
                return String.valueOf(m1_2.G(String.valueOf(f)));
            default:
                return String.valueOf(m1_2.G(String.valueOf(f)));
        }
    }
}
