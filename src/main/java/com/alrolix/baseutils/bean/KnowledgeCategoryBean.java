package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A category of the knowledge, event or news tabs: its icon, id, name and slug ("all" for the entry that lists every category), and whether it is chosen. */
public class KnowledgeCategoryBean implements Serializable {
    private String icon;
    private String id;
    private String name;
    private String slug;
    private boolean isSelect;

    public KnowledgeCategoryBean() {
    }

    public KnowledgeCategoryBean(String icon, String id, String name, String slug) {
        this(icon, id, name, slug, false);
    }

    public KnowledgeCategoryBean(String icon, String id, String name, String slug, boolean isSelect) {
        this.icon = icon;
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.isSelect = isSelect;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
