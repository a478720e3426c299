// Stand-in for the host (Minecraft): a chat text; only plain literal text is modelled.
package net.minecraft.network.chat;

public class Component {
    private final StringBuilder text;

    private Component(String text) {
        this.text = new StringBuilder(text);
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    /**
     * Appends the other text to this one and returns this component.
     */
    public Component m_7220_(Component other) {
        text.append(other.getString());
        return this;
    }

    public String getString() {
        return text.toString();
    }
}
