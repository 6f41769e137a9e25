/* Stand-in for the Bukkit API. */
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] contents;
    private final String title;

    /**
     * Bukkit gives no public constructor for inventories; this one starts as an empty array of the
     * given size.
     */
    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title);
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                text.append("\n  slot ").append(slot).append(": ").append(contents[slot]);
            }
        }
        return text.toString();
    }
}
