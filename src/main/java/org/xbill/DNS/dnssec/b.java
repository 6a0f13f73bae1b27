/*
 * Static helpers that make already-completed futures, or attach one of the resolver's function
 * objects to a CompletionStage and return the new stage, so validation steps can be chained. Each
 * helper forwards to one CompletionStage method, and the choice matters: thenApply maps the value,
 * thenCompose flattens a returned stage, and handle or handleAsync run on both success and
 * failure.
 */
package org.xbill.DNS.dnssec;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.xbill.DNS.lookup.LookupResult;

/**
 * Helpers that chain the resolver's function objects onto completion stages.
 */
public abstract class b {
	/**
	 * Already completed with TRUE; n is the FALSE counterpart.
	 */
	public static CompletableFuture a() {
		return CompletableFuture.completedFuture(Boolean.TRUE);
	}

	public static CompletableFuture b(LookupResult result) {
		return CompletableFuture.completedFuture(result);
	}

	/**
	 * Unchecked cast; an argument that is not a CompletionStage throws ClassCastException.
	 */
	public static CompletionStage c(Object future) {
		return (CompletionStage) future;
	}

	public static CompletionStage d(CompletionStage source, d_2 action) {
		return source.thenCompose(action);
	}

	public static CompletionStage e(CompletionStage source, e action) {
		return source.thenApply(action);
	}

	/**
	 * handleAsync runs the action on the stage's default async executor, while m uses handle
	 * without switching executors.
	 */
	public static CompletionStage f(CompletionStage source, f_2 action) {
		return source.handleAsync(action);
	}

	public static CompletionStage g(CompletionStage source, g_2 action) {
		return source.thenCompose(action);
	}

	public static CompletionStage h(CompletionStage source, j_2 action) {
		return source.thenCompose(action);
	}

	public static CompletionStage i(CompletionStage source, org.xbill.DNS.lookup.a_2 action) {
		return source.thenCompose(action);
	}

	public static CompletionStage j(CompletionStage source, org.xbill.DNS.lookup.b action) {
		return source.thenApply(action);
	}

	public static CompletionStage k(CompletionStage source, org.xbill.DNS.lookup.c_2 action) {
		return source.thenCompose(action);
	}

	public static CompletionStage l(CompletionStage source, org.xbill.DNS.lookup.f_2 action) {
		return source.thenCompose(action);
	}

	public static CompletionStage m(CompletionStage source, org.xbill.DNS.lookup.g_2 action) {
		return source.handle(action);
	}

	public static CompletableFuture n() {
		return CompletableFuture.completedFuture(Boolean.FALSE);
	}

	public static CompletionStage o(CompletionStage source, e action) {
		return source.thenApply(action);
	}

	/**
	 * Takes the same action type as l but applies it with thenApply, so whatever it returns is not
	 * flattened.
	 */
	public static CompletionStage p(CompletionStage source, org.xbill.DNS.lookup.f_2 action) {
		return source.thenApply(action);
	}
}
