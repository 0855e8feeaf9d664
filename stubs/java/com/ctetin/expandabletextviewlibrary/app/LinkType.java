// Stand-in for MZCretin ExpandableTextView (com.ctetin.expandabletextviewlibrary, JitPack only, not served): shows the whole content, no folding.
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType {
    LINK_TYPE, MENTION_TYPE, SELF
}
