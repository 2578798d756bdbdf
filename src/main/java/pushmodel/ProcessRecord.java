package pushmodel;

public class ProcessRecord {
}
