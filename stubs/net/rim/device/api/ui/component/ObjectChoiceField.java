/* Stand-in for the handset's choice field of objects. */
package net.rim.device.api.ui.component;

public class ObjectChoiceField extends ChoiceField {
    private Object[] choices = new Object[0];

    public ObjectChoiceField() {
        this("", null);
    }

    public ObjectChoiceField(String label, Object[] choices) {
        super(label);
        setChoices(choices);
    }

    public void setChoices(Object[] choices) {
        this.choices = choices == null ? new Object[0] : choices;
        choicesChanged();
    }

    public Object getChoice(int index) {
        return choices[index];
    }

    public int getSize() {
        return choices.length;
    }
}
