package base

import io.reactivex.functions.Action

/** Completion of the sign-out clean-up: nothing more to do. */
class SuccessAction : Action {
    override fun run() {}
}
