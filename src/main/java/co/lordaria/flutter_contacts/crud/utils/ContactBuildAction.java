/*
 * Packages one of nine ContactBuilder calls as a no-argument Kotlin function, capturing the id,
 * two contacts and a list so the call can run later with exactly those values. The mode picks
 * which builder method runs; every method receives the same four arguments in the same order.
 */
package co.lordaria.flutter_contacts.crud.utils;

import co.lordaria.flutter_contacts.crud.models.contact.Contact;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ContactBuildAction implements Function0 {
    public final int mode;
    public final Contact contact;
    public final Contact otherContact;
    public final long id;
    public final ArrayList list;

    /**
     * This constructor always sets mode 0, so invoke runs n.
     */
    public ContactBuildAction(long l, Contact contact, Contact contact2, ArrayList arrayList) {
        this.mode = 0;
        this.contact = contact;
        this.otherContact = contact2;
        this.id = l;
        this.list = arrayList;
    }

    @Override
    public final Object invoke() {
        // Modes 0 to 8 each map to one builder method; any other value, such as 9 or -1, reaches
        // the default branch and runs f.
        switch (this.mode) {
            default: {
                return ContactBuilder.f(this.id, this.contact, this.otherContact, this.list);
            }
            case 8: {
                return ContactBuilder.r(this.id, this.contact, this.otherContact, this.list);
            }
            case 7: {
                return ContactBuilder.h(this.id, this.contact, this.otherContact, this.list);
            }
            case 6: {
                return ContactBuilder.g(this.id, this.contact, this.otherContact, this.list);
            }
            case 5: {
                return ContactBuilder.q(this.id, this.contact, this.otherContact, this.list);
            }
            case 4: {
                return ContactBuilder.j(this.id, this.contact, this.otherContact, this.list);
            }
            case 3: {
                return ContactBuilder.k(this.id, this.contact, this.otherContact, this.list);
            }
            case 2: {
                return ContactBuilder.l(this.id, this.contact, this.otherContact, this.list);
            }
            case 1: {
                return ContactBuilder.d(this.id, this.contact, this.otherContact, this.list);
            }
            case 0: {
                return ContactBuilder.n(this.id, this.contact, this.otherContact, this.list);
            }
        }
    }

    /**
     * Unlike the first constructor, this one takes the list first and the id fourth, and lets the
     * caller choose the mode.
     */
    public ContactBuildAction(ArrayList arrayList, Contact contact, Contact contact2, long l, int n) {
        this.mode = n;
        this.list = arrayList;
        this.contact = contact;
        this.otherContact = contact2;
        this.id = l;
    }
}
