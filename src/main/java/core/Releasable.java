package core;

/** Something shared by several owners: each owner calls release once, and the last release frees it. */
public interface Releasable {
    void release();
}
