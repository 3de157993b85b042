// Stand-in for the Buka room SDK's BaseResult, not the library: an answer that carries an error code.
package tv.buka.roomSdk.entity;

public class BaseResult {
    private int errorcode;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }
}
