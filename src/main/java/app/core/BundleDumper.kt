/*
 * Renders each non-null entry of a Bundle as tagged lines between a start marker line and an end
 * marker line; both branches of kind build exactly the same text.
 */
package app.core

import android.os.Bundle

class BundleDumper(@JvmField val kind: Int, @JvmField val tag: String, @JvmField val bundle: Bundle) :
    Function0<String> {
      override fun invoke(): String {
        when(kind) {
          0 -> {
            return buildString {
              append(tag + " ------Start of bundle extras------")
              // Entries whose value is null are skipped; with tag T, key a and value 1 the line
              // added is "\nT [ a = 1 ]".
              bundle.keySet().forEach { key ->
                bundle.get(key)?.let { value -> append("\n$tag [ $key = ").append(value).append(" ]") }
              }
              append("\n$tag -------End of bundle extras-------")
            }
          }
          else -> {
            return buildString {
              append(tag + " ------Start of bundle extras------")
              bundle.keySet().forEach { key ->
                bundle.get(key)?.let { value -> append("\n$tag [ $key = ").append(value).append(" ]") }
              }
              append("\n$tag -------End of bundle extras-------")
            }
          }
        }
      }
    }
