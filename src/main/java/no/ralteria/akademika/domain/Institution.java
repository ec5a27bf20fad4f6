package no.ralteria.akademika.domain;

import java.util.List;

/**
 * A study location grouping stores; its logo and color brand the app. Equal by name, so a copy
 * read back from preferences matches the one built from the stores.
 */
public class Institution {

    private String name;
    private List<String> storeIds;
    private String logo;
    private int color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(List<String> storeIds) {
        this.storeIds = storeIds;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the name is compared, so equal institutions may differ in logo, color and store
        // ids. A null name matches nothing.
        return obj instanceof Institution && name != null && name.equals(((Institution) obj).name);
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash comes from the name alone, and is 0 for a null name.
        return name == null ? 0 : name.hashCode();
    }
}
