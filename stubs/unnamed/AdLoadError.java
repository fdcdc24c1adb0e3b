// Stand-in for the ad service's load error (the ad services are neither served nor rebuilt here).
package unnamed;

public class AdLoadError {
    public String message;

    public AdLoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
