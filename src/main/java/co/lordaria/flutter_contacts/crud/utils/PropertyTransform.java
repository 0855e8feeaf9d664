/*
 * Maps a numeric selector to one static conversion on a contact property, exposed as a Kotlin
 * one-argument function so one class can serve many property types. Each selector fixes both the
 * helper that runs and the type the argument is cast to, with helpers drawn from
 * PropertyListUpdater, PropertyUtils and ReadOnlyUtils. Passing an object of the wrong type for
 * the selector makes the cast throw ClassCastException.
 */
package co.lordaria.flutter_contacts.crud.utils;

import co.lordaria.flutter_contacts.crud.models.properties.Address;
import co.lordaria.flutter_contacts.crud.models.properties.Email;
import co.lordaria.flutter_contacts.crud.models.properties.Event;
import co.lordaria.flutter_contacts.crud.models.properties.Note;
import co.lordaria.flutter_contacts.crud.models.properties.Organization;
import co.lordaria.flutter_contacts.crud.models.properties.Phone;
import co.lordaria.flutter_contacts.crud.models.properties.Relation;
import co.lordaria.flutter_contacts.crud.models.properties.SocialMedia;
import co.lordaria.flutter_contacts.crud.models.properties.Website;

import kotlin.jvm.functions.Function1;

public final class PropertyTransform implements Function1 {
    /**
     * Selectors 0 to 8 use PropertyListUpdater, 9 to 19 PropertyUtils, and 20 to 28 ReadOnlyUtils;
     * values outside 0 to 28 are not rejected.
     */
    public final int selector;

    public PropertyTransform(int n) {
        this.selector = n;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.selector) {
            default: {
                // Reached for 29 and any other unlisted value, including negatives, so all of
                // these treat the argument as a Note.
                return ReadOnlyUtils.e((Note)object);
            }
            case 28: {
                return ReadOnlyUtils.b((Relation)object);
            }
            case 27: {
                return ReadOnlyUtils.h((Event)object);
            }
            case 26: {
                return ReadOnlyUtils.k((SocialMedia)object);
            }
            case 25: {
                return ReadOnlyUtils.c((Website)object);
            }
            case 24: {
                return ReadOnlyUtils.j((Organization)object);
            }
            case 23: {
                return ReadOnlyUtils.g((Address)object);
            }
            case 22: {
                return ReadOnlyUtils.a((Email)object);
            }
            case 21: {
                // The only selector whose argument is a plain String rather than a property model.
                return ReadOnlyUtils.f((String)object);
            }
            case 20: {
                return ReadOnlyUtils.d((Phone)object);
            }
            case 19: {
                return PropertyUtils.b((SocialMedia)object);
            }
            case 18: {
                return PropertyUtils.f((Event)object);
            }
            case 17: {
                return PropertyUtils.d((Note)object);
            }
            case 16: {
                // Selectors 15 and 16 both take a Phone, and 9 and 12 both take an Email, yet each
                // pair calls two different helpers, so the number matters and not just the
                // argument type.
                return PropertyUtils.m((Phone)object);
            }
            case 15: {
                return PropertyUtils.g((Phone)object);
            }
            case 14: {
                return PropertyUtils.e((Relation)object);
            }
            case 13: {
                return PropertyUtils.j((Website)object);
            }
            case 12: {
                return PropertyUtils.i((Email)object);
            }
            case 11: {
                return PropertyUtils.l((Organization)object);
            }
            case 10: {
                return PropertyUtils.h((Address)object);
            }
            case 9: {
                return PropertyUtils.a((Email)object);
            }
            case 8: {
                return PropertyListUpdater.e((Phone)object);
            }
            case 7: {
                return PropertyListUpdater.m((Website)object);
            }
            case 6: {
                return PropertyListUpdater.h((Note)object);
            }
            case 5: {
                return PropertyListUpdater.j((Event)object);
            }
            case 4: {
                return PropertyListUpdater.f((SocialMedia)object);
            }
            case 3: {
                return PropertyListUpdater.c((Email)object);
            }
            case 2: {
                return PropertyListUpdater.b((Organization)object);
            }
            case 1: {
                return PropertyListUpdater.p((Address)object);
            }
            // Case 0 has no body and leaves the switch, so selector 0 converts a Relation with d.
            case 0: 
        }
        return PropertyListUpdater.d((Relation)object);
    }
}
