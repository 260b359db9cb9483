package fenvedex.tools.vacationcountdown;

/**
 * One stored packing list task: its id (its place in the list), its name and its checked state
 * (1 checked, 0 not).
 */
public class VCTask {

    int id;
    String name;
    int checked;

    public VCTask(int id, String name, int checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public int isChecked() {
        return checked;
    }
}
