package brarotro.com.realtimestream.bean;

/**
 * An entry of the play list: the server's program id, its name and its length in seconds (0 when
 * unknown).
 */
public class ProgramData {
    /**
     * No setter for duration: only code in this package or reflection can set it, otherwise it
     * stays 0.
     */
    int id;
    String name;
    int duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }
}
