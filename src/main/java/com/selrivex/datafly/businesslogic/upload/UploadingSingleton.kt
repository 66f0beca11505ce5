/*
 * Holds upload-step state shared across screens: the leveling list, a tData Uri with its created
 * time, and an hdXlsx Uri, each in its own BehaviorSubject. A subscriber gets the latest value
 * first and then every later one, and gets nothing before the first push.
 */
package com.selrivex.datafly.businesslogic.upload

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Completable.complete
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject.create
import javax.inject.Singleton

@Singleton
class UploadingSingleton {

  private val levelingListSubject = create<List<UploadingData.Leveling>>()

  private val tDataUriSubject = create<Uri>()

  private val tDataCreatedTimeSubject = create<Long>()

  private val hdXlsxSubject = create<Uri>()

  fun levelingList(): Observable<List<UploadingData.Leveling>> = levelingListSubject

  fun nextLevelingList(list: List<UploadingData.Leveling>): Completable {
    // The value is pushed when this method is called, not when the returned Completable is
    // subscribed, which is already complete.
    levelingListSubject.onNext(list)
    return complete()
  }

  fun tDataUri(): Observable<Uri> = tDataUriSubject

  fun nextTDataUri(uri: Uri): Completable {
    tDataUriSubject.onNext(uri)
    return complete()
  }

  fun tDataCreatedTime(): Observable<Long> = tDataCreatedTimeSubject

  fun nextTDataCreateTime(createdTime: Long): Completable {
    tDataCreatedTimeSubject.onNext(createdTime)
    return complete()
  }

  fun hdXlsxUri(): Observable<Uri> = hdXlsxSubject

  fun nextHdXlsxUri(uri: Uri): Completable {
    hdXlsxSubject.onNext(uri)
    return complete()
  }
}
