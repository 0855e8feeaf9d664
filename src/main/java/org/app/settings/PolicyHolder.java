/*
 * Holds one InterrogationManager in a final field set at construction.
 */
package org.app.settings;

public final class PolicyHolder {
    public final InterrogationManager policy;

    public PolicyHolder(InterrogationManager policy) { this.policy = policy; }
}
