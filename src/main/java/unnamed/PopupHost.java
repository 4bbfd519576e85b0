package unnamed;

/**
 * A drop-down popup: its list while it is shown, null otherwise.
 */
public class PopupHost {
    public DropDownListView dropDownList;
}
