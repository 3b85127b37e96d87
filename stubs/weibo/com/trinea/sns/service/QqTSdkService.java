// Stand-in for com.trinea.sns.service: the app only declares a field of this type.
package com.trinea.sns.service;

public class QqTSdkService {
}
