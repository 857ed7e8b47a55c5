package ru.sybevio.core.processing.result;

/** The picture a processing task wrote. */
public final class ProcessingResult {
    public final String path;

    public ProcessingResult(String path) {
        this.path = path;
    }
}
