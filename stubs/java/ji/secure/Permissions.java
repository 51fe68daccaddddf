package ji.secure;

/**
 * Stand-in for the viewer's annotation permissions; everything is allowed until denied.
 */
public class Permissions {

    private boolean delete = true;
    private boolean edit = true;
    private boolean move = true;
    private boolean print = true;

    public boolean canDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean canEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean canMove() {
        return move;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public boolean canPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }
}
