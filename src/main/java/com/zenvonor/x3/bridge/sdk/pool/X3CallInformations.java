package com.zenvonor.x3.bridge.sdk.pool;

import java.io.Serializable;

/**
 * <p>
 * Descripteur technique de la pool X3.
 * </br>Classe implementant l'interface {@link IX3CallInformations}.
 * </br>Voir l'interface pour la description des methodes.
 * </br>Cette classe ne peut etre instanciee que par une X3RequestParamsFactory.
 * </br>{@link X3RequestParamsFactory}
 * <p>
 * Il est cependant possible de realiser un create de l'instance, mais elle ne sera pas accessible par l'API
 * <p>
 */
public class X3CallInformations implements IX3CallInformations, Serializable {

	private static final long serialVersionUID = -2910430000277205921L;

	/** Code utilisateur. si vide, alors anonymat */
	private String pCodeUser;

	/** Langue de travail */
	private String pLang;

  /** Mot de passe */
  private String pPassword;

  /** Pool d'utilisation */
  private String pPoolAlias;

  /** Identifiant d'appel */
  private String pRequestId;

	/** Identifiant de l'automate */
	private String pSpgmId;

	/**
	 * Constructeur par defaut
	 */
	X3CallInformations() {
    super();
  }

  /**
   * Package-private so instances come from X3RequestParamsFactory; every argument is stored as
   * given, with no null or empty check.
   */
  X3CallInformations(String aCodeUser, String aLang, String aPassword, String aPoolAlias, String aRequestId, String aSpgmId) {
    this();
    pCodeUser = aCodeUser;
    pLang = aLang;
    pPassword = aPassword;
    pPoolAlias = aPoolAlias;
    pRequestId = aRequestId;
    pSpgmId = aSpgmId;
  }

  /**
   * Accesseur sur le parametre code utilisateur (securite)
   * 
   * @return le code utilisateur ou null si anonymat
   */
  @Override
  public String getCodeUser() {
    return pCodeUser;
  }

  @Override
  public String getId() {
    return pRequestId;
  }

  /**
   * Accesseur sur le parametre langue (securite)
   * 
   * @return la langue
   */
  @Override
  public String getLang() {
    return pLang;
  }

  /**
   * Accesseur sur le parametre mot de passe (securite)
   * 
   * @return Le mot de passe
   */
  @Override
  public String getPass() {
    return pPassword;
  }

  /**
   * Accesseur sur le code SOLUTION
   * 
   * @return le code SOLUTION
   */
  @Override
  public String getPoolAlias() {
    return pPoolAlias;
  }

  /**
   * Accesseur sur l'identifiant du programme appelant.
   * 
   * @return le progid
   */
  @Override
  public String getSpgmId() {
    return pSpgmId;
  }

  /**
   * Set du code utilisateur
   * 
   * @param pCodeUser Code utilisateur
   */
  @Override
  public void setCodeUser(String pCodeUser) {
    this.pCodeUser = pCodeUser;
  }

  /**
   * Set la langue
   * 
   * @param pLang langue
   */
  @Override
  public void setLang(String pLang) {
    this.pLang = pLang;
  }

  /**
   * Set du mot de passe
   * 
   * @param pPassword Password
   */
  @Override
  public void setPassword(String pPassword) {
    this.pPassword = pPassword;
  }

  /**
   * Mise a jour du code SOLUTION
   * 
   * @param aPoolAlias le nom de la pool cible
   */
  @Override
  public void setPoolAlias(String aPoolAlias) {
    pPoolAlias = aPoolAlias;
  }

  @Override
  public void setRequestId(String pRequestId) {
    this.pRequestId = pRequestId;
  }

  @Override
  public void setRequestId(String aPrefixe, String aRequestId) {
    // aPrefixe is used as the format pattern and aRequestId fills its first placeholder; a prefix
    // with no %s drops the id, and a stray % token makes String.format throw.
    setRequestId(String.format(aPrefixe, aRequestId));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setSpgmId(String aSpgmId) {
    pSpgmId = aSpgmId;
  }

  /**
   * The 512 initial capacity is only a sizing hint; longer descriptions still grow the builder.
   */
  public String descrToString() {
    return descrInStringBuilder(new StringBuilder(512)).toString();
  }

  /**
   * A null builder is replaced by a fresh one, so callers must use the returned builder rather
   * than the one they passed in.
   */
  public StringBuilder descrInStringBuilder(StringBuilder aSB) {
    if (aSB == null) {
      aSB = new StringBuilder(512);
    }

    // Fields are appended with no separator between them, so the output reads as
    // "SpgmId=[..]PoolAlias=[..]...".
    aSB.append(String.format("SpgmId=[%s]", getSpgmId()));
    aSB.append(String.format("PoolAlias=[%s]", getPoolAlias()));
    aSB.append(String.format("Lang=[%s]", getLang()));
    aSB.append(String.format("CodeUser=[%s]", getCodeUser()));
    // The password itself is never written: a non-empty value shows as XXX, and null or empty
    // shows as an empty bracket.
    aSB.append(String.format("Pass=[%s]", (getPass() != null && !getPass().isEmpty()) ? "XXX" : ""));
    aSB.append(String.format("RequestId=[%s]", getId()));
    return aSB;
  }

}
