package app.editor;

import app.cache.ResourceCache;

import app.map.gesture.TaggedValue;

import app.subjects.EventSubject;
import app.subjects.Subject;

public final class EffectStateHolder extends ResourceCache {
    /**
     * Each holder gets its own subject for tagged string results.
     */
    public Subject<TaggedValue<String>> resultSubject = new EventSubject().asSubject();
}
